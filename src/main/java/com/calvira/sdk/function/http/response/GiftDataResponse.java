/*
 * Holds one gift row's id, name, content, code and game name behind getters only; the class
 * declares no setter or constructor that assigns them.
 */
package com.calvira.sdk.function.http.response;

import com.calvira.sdk.http.base.CommonParams;

/**
 * One gift row of giftList / myGiftList; giftCode is set once the gift is claimed.
 */
public class GiftDataResponse extends CommonParams {

    /**
     * Fixes the serialized form's version so instances written with these fields can still be read
     * back while the fields stay unchanged.
     */
    private static final long serialVersionUID = 1809544242519549740L;

    private String id;
    private String giftName;
    private String giftContent;
    private String giftCode;
    private String gameName;

    public String getId() {
        return id;
    }

    public String getGiftName() {
        return giftName;
    }

    public String getGiftContent() {
        return giftContent;
    }

    /**
     * Null or empty until the gift is claimed; GiftListAdapter uses this value to choose between
     * the claim and copy actions.
     */
    public String getGiftCode() {
        return giftCode;
    }

    public String getGameName() {
        return gameName;
    }
}
