/*
 * Stand-in for the vendor's web pages on mm.vendor.example, as CloudServer endpoints: the user
 * agreement and the privacy policy (http on CloudServer's port: the first-run dialog's links and
 * the About screen's rows), whose text is the app's own copy in src/main/assets; and, over https
 * through MeEndpoints' TLS front, the Hint tab's page (app/hint_h5), the camera list's offline
 * help (app/h5/help_video) and the app store page (app/h5/store, which takes no payment).
 */
package com.dalvevel.tony.smarthouse.server;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

final class WebPageEndpoints {

    /** A page of the app's assets, found from the project's root (the parent of stubs/). */
    private static String asset(String name) throws Exception {
        File assets = new File(CloudServer.stubsFolder().getParentFile(), "src/main/assets");
        return new String(Files.readAllBytes(new File(assets, name).toPath()), StandardCharsets.UTF_8);
    }

    private static String page(String title, String text) {
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                + "</h1><p>" + text + "</p></body></html>";
    }

    static void register() {
        CloudServer.on("app/user_agreement.html", r -> asset("user_agreement.html"));
        CloudServer.on("app/privacy_policy.html", r -> asset("privacy_policy.html"));
        CloudServer.on("app/hint_h5", r -> page("Hints", "Tips for using your cameras."));
        CloudServer.on("app/h5/help_video", r -> page("Help videos", "How to bring an offline camera back online."));
        CloudServer.on("app/h5/store", r -> page("Store", "Accessories and services for " + r.p("device_name")
                + ". Payment is not available."));
    }
}
