package framework;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The plug-in's activator: its images and its one preference store.
 */
public class BrowserPlugin extends AbstractUIPlugin {

	private static BrowserPlugin plugin;

	// the store used where no plug-in runs (a class started on its own, a test)
	private static IPreferenceStore plainStore;

	// the image of every path the plug-in does not hold: a transparent 16x16 square, made once
	private static final ImageDescriptor blank;

	static {
		ImageData data = new ImageData(16, 16, 1, new PaletteData(new RGB[] { new RGB(255, 255, 255), new RGB(0, 0, 0) }));
		data.transparentPixel = 0;
		blank = ImageDescriptor.createFromImageData(data);
	}

	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
	}

	public void stop(BundleContext context) throws Exception {
		savePluginPreferences();
		plugin = null;
		super.stop(context);
	}

	static synchronized IPreferenceStore getStore() {
		if (plugin != null)
			return plugin.getPreferenceStore();
		if (plainStore == null)
			plainStore = new PreferenceStore();
		return plainStore;
	}

	/**
	 * The plug-in's image at this path, else a blank placeholder: never null.
	 */
	public static ImageDescriptor getImageDescriptor(String path) {
		ImageDescriptor descriptor = null;
		if (plugin != null && path != null && path.length() > 0)
			descriptor = imageDescriptorFromPlugin(plugin.getBundle().getSymbolicName(), path);
		return descriptor != null ? descriptor : blank;
	}
}
