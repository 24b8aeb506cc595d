package com.facebook.ads.internal.view.c.c;

/** Touch on the controls anchor view: shows or hides its MediaController, as b$2 does on the player. */
class b$3 extends b$2 {
    b$3(b view) {
        super(view);
    }
}
