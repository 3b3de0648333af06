package cattura.plugins.loader;

import java.io.File;
import java.util.Map;

/**
 * What the plugin loader knows of a loaded plugin: a plain version of the larger program's class.
 */
public class PluginInfo {

	private final String _pluginID;
	private final Map<String, Object> _metadata;
	private final File _folder;

	/**
	 * Create a PluginInfo.
	 *
	 * @param pluginID The ID of the plugin.
	 * @param metadata The plugin's metadata.
	 * @param folder   The folder the plugin's resources are in.
	 */
	public PluginInfo(String pluginID, Map<String, Object> metadata, File folder) {
		_pluginID = pluginID;
		// The metadata map is kept as passed, not copied, so later changes to it show through
		// getMetadata.
		_metadata = metadata;
		_folder = folder;
	}

	/**
	 * @return The ID of the plugin.
	 */
	public String getPluginID() {
		return _pluginID;
	}

	/**
	 * @return The plugin's metadata.
	 */
	public Map<String, Object> getMetadata() {
		return _metadata;
	}

	/**
	 * Get a resource of the plugin.
	 *
	 * @param path The path of the resource, relative to the plugin's folder.
	 * @return The resource, or null if the plugin holds no such resource.
	 */
	public Resource getResource(String path) {
		// The path is resolved against the plugin's folder.
		final Resource resource = new Resource(_folder, path);
		// File.exists is true for directories too, so a folder path also yields a Resource.
		return resource.exists() ? resource : null;
	}

	/**
	 * A file of the plugin.
	 */
	public static class Resource extends File {

		/**
		 * Private, so getResource is the only way to make a Resource.
		 */
		private Resource(File folder, String path) {
			super(folder, path);
		}
	}
}
