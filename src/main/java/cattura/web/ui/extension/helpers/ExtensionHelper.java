/*
 * Registers a plugin's UI extension files on a UIExtensionEvent. addFromPluginInfo resolves the
 * resource named by the plugin's "ui-extension" metadata and passes it to addFromDirectory. That
 * method walks the directory recursively: .js and .css files become lazily read source suppliers,
 * and every other file becomes an asset keyed by its namespaced path. Files are read as UTF-8 only
 * when the event's getters call the suppliers.
 */
package cattura.web.ui.extension.helpers;

import cattura.plugins.loader.PluginInfo;
import cattura.web.ui.extension.events.UIExtensionEvent;

import com.google.common.base.Charsets;
import com.google.common.base.Suppliers;
import com.google.common.io.Files;

import java.io.File;
import java.io.IOException;
import java.nio.file.NoSuchFileException;
import java.util.Map;
import java.util.function.Supplier;

import jodd.io.FileNameUtil;

public class ExtensionHelper {

    private static final String UI_EXTENSION = "ui-extension";
    /**
     * Passed to stringSupplierFromFile; false means each supplier rereads its file on every get.
     */
    private static final boolean CACHE_FILES = false;

    private final UIExtensionEvent _event;

    public ExtensionHelper(UIExtensionEvent event) {
        _event = event;
    }

    public void addJsExtension(String extensionName, File file) throws IOException {
        _event.addJsExtension(extensionName, stringSupplierFromFile(file, CACHE_FILES));
    }

    public void addCssExtension(String extensionName, File file) throws IOException {
        _event.addCssExtension(extensionName, stringSupplierFromFile(file, CACHE_FILES));
    }

    public void addFromPluginInfo(PluginInfo pluginInfo) throws IOException {
        final Map<String, Object> pluginMetadata = pluginInfo.getMetadata();
        // If the key is missing or the named resource does not resolve, the exception below is
        // thrown.
        final PluginInfo.Resource resource = pluginMetadata.containsKey(UI_EXTENSION)
                ? pluginInfo.getResource((String) pluginMetadata.get(UI_EXTENSION))
                : null;

        if (resource == null) {
            throw new IllegalArgumentException("Could not find " + UI_EXTENSION + " for plugin " + pluginInfo.getPluginID());
        }
        addFromDirectory(pluginInfo.getPluginID(), resource);
    }

    public void addFromDirectory(String namespace, File directory) throws IOException {
        // Remove a trailing slash
        namespace = namespace.endsWith("/")
                ? namespace.substring(0, namespace.length() - 1)
                : namespace;

        for (File child : directory.listFiles()) {
            final String extension = FileNameUtil.getExtension(child.getName());
            // getBaseName drops the extension, so for namespace "plug", "main.js" gives base
            // "main" and the name "plug/main".
            final String name = FileNameUtil.getBaseName(child.getName());
            final String namespacedName = namespace + "/" + name;

            if (child.isDirectory()) {
                addFromDirectory(namespace + "/" + child.getName(), child);
            } else {
                if (extension.equalsIgnoreCase("js")) {
                    addJsExtension(name.equals("index") ? namespace : namespacedName, child);
                } else if (extension.equalsIgnoreCase("css")) {
                    addCssExtension(namespacedName, child);
                } else {
                    // Assets keep their full file name, so "logo.png" becomes "plug/logo.png".
                    _event.addAsset(namespace + "/" + child.getName(), child);
                }
            }
        }
    }

    /**
     * Existence is checked at registration time. A later read failure surfaces as a
     * RuntimeException wrapping the IOException when the supplier is evaluated.
     */
    private static Supplier<String> stringSupplierFromFile(File file, boolean cache) throws IOException {
        if (!file.exists()) {
            throw new NoSuchFileException(file.toString());
        }

        final Supplier<String> fileSupplier = () -> {
			try {
				return Files.toString(file, Charsets.UTF_8);
			} catch (IOException exception) {
				throw new RuntimeException(exception);
			}
		};

        // With caching on, memoize reads the file once on the first get and returns that text
        // afterwards.
        return cache
                ? Suppliers.memoize(fileSupplier::get)
                : fileSupplier;
    }

}
