// Stand-in for the UNAD SDK: a game of an AdItem, its page and its ads.
package com.renrotor.sdk.dto;

import java.io.Serializable;
import java.util.List;

public class GameDTO implements Serializable {
    private String url;
    private List<GameItemDTO> ads;

    public String getUrl() {
        return url;
    }

    public List<GameItemDTO> getAds() {
        return ads;
    }
}
