// Stand-in for the UNAD SDK: an ad of a game.
package com.renrotor.sdk.dto;

import java.io.Serializable;

public class GameItemDTO implements Serializable {
    private String adUnitId;
}
