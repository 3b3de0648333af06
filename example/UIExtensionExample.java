import cattura.plugins.loader.PluginInfo;
import cattura.web.ui.extension.events.UIExtensionEvent;
import cattura.web.ui.extension.helpers.ExtensionHelper;

import com.google.common.collect.ImmutableMap;

import java.io.File;

/**
 * Does the web UI's part on a plugin folder: fires a UIExtensionEvent, has the plugin fill it, prints what it holds.
 * Arguments: the plugin's ID, the plugin's folder, the ui-extension path inside it.
 */
public class UIExtensionExample {

	public static void main(String[] args) throws Exception {
		// The metadata key "ui-extension" holds args[2], a path relative to the folder in args[1].
		// Fewer than three arguments throw ArrayIndexOutOfBoundsException.
		final PluginInfo pluginInfo = new PluginInfo(args[0], ImmutableMap.of("ui-extension", args[2]), new File(args[1]));
		final UIExtensionEvent event = new UIExtensionEvent();
		new ExtensionHelper(event).addFromPluginInfo(pluginInfo);

		// The extension sources are built only when these maps are fetched here.
		event.getJsExtensions().forEach((name, source) -> System.out.println("JS " + name + ":\n" + source));
		event.getCssExtensions().forEach((name, source) -> System.out.println("CSS " + name + ":\n" + source));
		event.getAssets().forEach((path, file) -> System.out.println("Asset " + path + " -> " + file));
	}
}
