// Stand-in for the anythink (Taku) mediation SDK: what a callback says about the ad (nothing fills here).
package com.anythink.core.api;

public class ATAdInfo {
}
