package cattura.web.ui.extension.events;

import cattura.agents.configuration.model.vos.events.Event;
import cattura.agents.configuration.model.vos.events.annotations.Synchronous;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;

import java.io.File;
import java.util.AbstractMap;
import java.util.Map;
import java.util.function.Supplier;
import java.util.stream.Collectors;

@Synchronous
public class UIExtensionEvent extends Event {

	private final Map<String, Supplier<String>> _jsExtensions;
	private final Map<String, Supplier<String>> _cssExtensions;
	private final Map<String, File> _assets;

	/**
	 * Create a UIExtensionEvent.
	 */
	public UIExtensionEvent() {
		// Linked maps keep registration order; adding a name again replaces its supplier but keeps
		// the name's first position.
		_jsExtensions = Maps.newLinkedHashMap();
		_cssExtensions = Maps.newLinkedHashMap();
		_assets = Maps.newLinkedHashMap();
	}

	/**
	 * Add a JavaScript asset that will be injected into the UI.
	 *
	 * @param extensionName The name of the extension.
	 * @param sourceSupplier   A {@link Supplier} that will return the source code of the extension.
	 */
	public void addJsExtension(String extensionName, Supplier<String> sourceSupplier) {
		_jsExtensions.put(extensionName, sourceSupplier);
	}

	/**
	 * Get the mapping of extension names to a String containing the extension's source code.
	 *
	 * @return A Map of extension names to their source code.
	 */
	public Map<String, String> getJsExtensions() {
		return evaluateMap(_jsExtensions);
	}

	/**
	 * Add a CSS asset that will be injected into the UI.
	 *
	 * @param extensionName The name of the extension.
	 * @param sourceSupplier       A {@link Supplier} that will return the source code of the extension.
	 */
	public void addCssExtension(String extensionName, Supplier<String> sourceSupplier) {
		_cssExtensions.put(extensionName, sourceSupplier);
	}

	/**
	 * Get the mapping of extension names to a String containing the extension's source code.
	 * @return A Map of extension names to their source code.
	 */
	public Map<String, String> getCssExtensions() {
		return evaluateMap(_cssExtensions);
	}

	/**
	 * Add an asset that will be served to the UI.
	 * @param path The path that the file will be served from.
	 * @param file The file to serve. The file must NOT be null.
	 */
	public void addAsset(String path, File file) {
		_assets.put(path, file);
	}

	/**
	 * Get all assets.
	 * @return A Map containing all assets.
	 */
	public Map<String, File> getAssets(){
		// Returns a snapshot, so assets added later are not reflected. A null path or file makes
		// this throw.
		return ImmutableMap.copyOf(_assets);
	}

	/**
	 * Every supplier runs on each call, so file-backed sources are read again each time, and a
	 * throwing supplier makes the getter throw. Source keys are already unique, so the merge
	 * function never fires. The linked map keeps registration order. A supplier returning null
	 * fails with a NullPointerException from Collectors.toMap.
	 */
	private static <K, V> Map<K, V> evaluateMap(Map<K, Supplier<V>> map) {
		return map.entrySet()
				.stream()
				.map(entry -> new AbstractMap.SimpleEntry<>(entry.getKey(), entry.getValue().get()))
				.collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue, (first, second) -> second, Maps::newLinkedHashMap));
	}
}
