// Stand-in for the lorradex ad template SDK: the context handed to BaseTemplate.getTemplate.
package com.lorradex.wd;

public class TemplateContext {
}
