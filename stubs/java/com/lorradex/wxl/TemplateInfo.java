// Stand-in for the lorradex ad template SDK: the annotation naming a template's versions.
package com.lorradex.wxl;

public @interface TemplateInfo {
    int[] versions();
}
