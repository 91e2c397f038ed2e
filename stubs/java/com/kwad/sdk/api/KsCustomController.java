// Stand-in for the Kuaishou ad SDK: its privacy controller (nothing here reads it).
package com.kwad.sdk.api;

public class KsCustomController {
}
