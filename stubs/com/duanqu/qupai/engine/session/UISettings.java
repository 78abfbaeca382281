// Stand-in for the Qupai video capture SDK (a camera device; not served by any registry): which recorder screens to show.
package com.duanqu.qupai.engine.session;

public abstract class UISettings {
    public abstract boolean hasEditor();

    public abstract boolean hasImporter();

    public abstract boolean hasGuide();

    public abstract boolean hasSkinBeautifer();
}
