package com.obsadex.redirect;

import java.util.List;

/** Hears where a URL leads: the chain of URLs from the first, and the final result code. */
public interface RedirectCallback {
    void onResolved(List<String> chain, int resultCode);
}
