// Stand-in for the anythink Qumeng network adapter's init manager: keeps the privacy settings the app sets.
package com.anythink.network.qumeng;

import com.qumeng.advlib.core.QMCustomControl;

public class QMATInitManager {
    private static final QMATInitManager INSTANCE = new QMATInitManager();
    private QMCustomControl customController;

    public static QMATInitManager getInstance() {
        return INSTANCE;
    }

    public void setQMCustomControl(QMCustomControl value) {
        customController = value;
    }
}
