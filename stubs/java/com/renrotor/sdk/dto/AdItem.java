// Stand-in for the UNAD SDK: an ad item of the game page, as the UNAD server sends it (JSON).
package com.renrotor.sdk.dto;

import java.io.Serializable;
import java.util.List;

public class AdItem implements Serializable {
    private String adUnitId;
    private List<GameDTO> games;

    public String getAdUnitId() {
        return adUnitId;
    }

    public List<GameDTO> getGames() {
        return games;
    }
}
