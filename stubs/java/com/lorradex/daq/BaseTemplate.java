// Stand-in for the lorradex ad template SDK: the base class that AdTemplates extends.
package com.lorradex.daq;

import com.lorradex.wd.TemplateContext;

public abstract class BaseTemplate {
    public abstract String getTemplate(TemplateContext context, int position, int index);
}
