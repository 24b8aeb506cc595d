/*
 * Holds a reward as two strings, an amount and a type, behind two layers of accessors. Each public
 * accessor logs its call and checks DexBridge for the io.presage SDK. When the SDK is disabled,
 * getters and toString return whatever DexBridge.generateEmptyObject builds for String, and
 * setters do nothing. Otherwise each public accessor wraps the matching *Direct method in a
 * StartTimeStats measurement keyed by its own JVM signature. The *Direct methods read and write
 * the fields with no logging or checks.
 */
package io.presage.ads.optinvideo;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class RewardItem
{
    private String    type;
    
    private String    amount;
    
    /**
     * Fields get the given values only when startMeasureIfSDKEnabled returns true; otherwise the
     * early return leaves both null, and the *Direct getters then return null.
     */
    private RewardItem(final String type, final String amount, final StartTimeStats stats)
    {
        super();
        Logger.d("Ogury|SafeDK: Execution> Lio/presage/ads/optinvideo/RewardItem;-><init>(Ljava/lang/String;Ljava/lang/String;)V");
        if (!DexBridge.startMeasureIfSDKEnabled("io.presage|Lio/presage/ads/optinvideo/RewardItem;-><init>(Ljava/lang/String;Ljava/lang/String;)V")) {
            return;
        }
        this.type = "";
        this.amount = "";
        this.type = type;
        this.amount = amount;
    }
    
    public RewardItem(final String type, final String amount)
    {
        // Java allows no statement before this(...), so the pre-delegation logging runs inside the
        // argument expression through startConstructorMeasure.
        this(type, amount, startConstructorMeasure());
        StartTimeStats.getInstance().stopMeasure("Lio/presage/ads/optinvideo/RewardItem;-><init>(Ljava/lang/String;Ljava/lang/String;)V");
    }
    
    // Logs the constructor call before the delegating constructor runs
    private static StartTimeStats startConstructorMeasure()
    {
        Logger.d("Ogury|SafeDK: Execution> Lio/presage/ads/optinvideo/RewardItem;-><init>(Ljava/lang/String;Ljava/lang/String;)V");
        return StartTimeStats.getInstance();
    }
    
    public String getAmountDirect()
    {
        return this.amount;
    }
    
    public void setAmountDirect(final String amount)
    {
        this.amount = amount;
    }
    
    public String getTypeDirect()
    {
        return this.type;
    }
    
    public void setTypeDirect(final String type)
    {
        this.type = type;
    }
    
    /**
     * Joins amount, then type, with one space: amount "10" and type "coins" give "10 coins". A
     * null field prints as "null" under string concatenation.
     */
    public String toStringDirect()
    {
        return this.amount + " " + this.type;
    }
    
    public String getAmount()
    {
        Logger.d("Ogury|SafeDK: Execution> Lio/presage/ads/optinvideo/RewardItem;->getAmount()Ljava/lang/String;");
        // With the SDK disabled the field is not read at all, and the caller gets the generated
        // empty String object instead; getType and toString follow the same pattern.
        if (!DexBridge.isSDKEnabled("io.presage")) {
            return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        // Only the plain read sits between startMeasure and stopMeasure, and both use the same
        // signature string as the key.
        stats.startMeasure("io.presage", "Lio/presage/ads/optinvideo/RewardItem;->getAmount()Ljava/lang/String;");
        String amount = getAmountDirect();
        stats.stopMeasure("Lio/presage/ads/optinvideo/RewardItem;->getAmount()Ljava/lang/String;");
        return amount;
    }
    
    public String getType()
    {
        Logger.d("Ogury|SafeDK: Execution> Lio/presage/ads/optinvideo/RewardItem;->getType()Ljava/lang/String;");
        if (!DexBridge.isSDKEnabled("io.presage")) {
            return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("io.presage", "Lio/presage/ads/optinvideo/RewardItem;->getType()Ljava/lang/String;");
        String type = getTypeDirect();
        stats.stopMeasure("Lio/presage/ads/optinvideo/RewardItem;->getType()Ljava/lang/String;");
        return type;
    }
    
    public void setAmount(final String amount)
    {
        Logger.d("Ogury|SafeDK: Execution> Lio/presage/ads/optinvideo/RewardItem;->setAmount(Ljava/lang/String;)V");
        // A disabled SDK makes the setter a no-op, so the stored value stays as it was; setType
        // behaves the same way.
        if (!DexBridge.isSDKEnabled("io.presage")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("io.presage", "Lio/presage/ads/optinvideo/RewardItem;->setAmount(Ljava/lang/String;)V");
        setAmountDirect(amount);
        stats.stopMeasure("Lio/presage/ads/optinvideo/RewardItem;->setAmount(Ljava/lang/String;)V");
    }
    
    public void setType(final String type)
    {
        Logger.d("Ogury|SafeDK: Execution> Lio/presage/ads/optinvideo/RewardItem;->setType(Ljava/lang/String;)V");
        if (!DexBridge.isSDKEnabled("io.presage")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("io.presage", "Lio/presage/ads/optinvideo/RewardItem;->setType(Ljava/lang/String;)V");
        setTypeDirect(type);
        stats.stopMeasure("Lio/presage/ads/optinvideo/RewardItem;->setType(Ljava/lang/String;)V");
    }
    
    @Override
    public String toString()
    {
        Logger.d("Ogury|SafeDK: Execution> Lio/presage/ads/optinvideo/RewardItem;->toString()Ljava/lang/String;");
        if (!DexBridge.isSDKEnabled("io.presage")) {
            return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("io.presage", "Lio/presage/ads/optinvideo/RewardItem;->toString()Ljava/lang/String;");
        String text = toStringDirect();
        stats.stopMeasure("Lio/presage/ads/optinvideo/RewardItem;->toString()Ljava/lang/String;");
        return text;
    }
    
}
