/*
 * Tests ExtensionHelper against real files in a temporary folder. They check that added files are
 * read again on each getter call and that a missing file fails when it is added. They also check
 * how directory and plugin contents are named from their paths. Each test gets a fresh event and
 * helper from the field initializers, and write creates any parent folders it needs.
 */
package cattura.web.ui.extension.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import cattura.plugins.loader.PluginInfo;
import cattura.web.ui.extension.events.UIExtensionEvent;

import com.google.common.collect.ImmutableMap;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ExtensionHelperTest {

	@Rule
	public final TemporaryFolder _folder = new TemporaryFolder();

	private final UIExtensionEvent _event = new UIExtensionEvent();
	private final ExtensionHelper _helper = new ExtensionHelper(_event);

	/**
	 * Writes UTF-8 text under the temporary root and returns the file, so tests can compare it
	 * with the event's assets.
	 */
	private File write(String path, String text) throws IOException {
		final File file = new File(_folder.getRoot(), path);
		file.getParentFile().mkdirs();
		Files.writeString(file.toPath(), text, StandardCharsets.UTF_8);
		return file;
	}

	@Test
	public void addsSingleFilesAndRereadsThemWhenAsked() throws IOException {
		final File js = write("a.js", "one");
		_helper.addJsExtension("a", js);
		_helper.addCssExtension("b", write("b.css", "css"));
		assertEquals(ImmutableMap.of("a", "one"), _event.getJsExtensions());
		assertEquals(ImmutableMap.of("b", "css"), _event.getCssExtensions());

		// Rewriting the file changes the next read, so the helper keeps the file and not its text.
		write("a.js", "two");
		assertEquals(ImmutableMap.of("a", "two"), _event.getJsExtensions());
	}

	@Test
	public void missingFileThrowsAtOnce() {
		final File missing = new File(_folder.getRoot(), "missing.js");
		// The error comes from the add call itself, not from a later read of the event.
		assertThrows(NoSuchFileException.class, () -> _helper.addJsExtension("a", missing));
	}

	@Test
	public void addsDirectoryUnderNamespaceWithoutTrailingSlash() throws IOException {
		write("ui/index.js", "index");
		write("ui/lib.v2/index.js", "lib");
		_helper.addFromDirectory("ns/", new File(_folder.getRoot(), "ui"));
		// The namespace "ns/" loses its slash, and ui/index.js takes the bare namespace.
		// lib.v2/index.js becomes ns/lib.v2, so a dot in a folder name stays.
		assertEquals(ImmutableMap.of("ns", "index", "ns/lib.v2", "lib"), _event.getJsExtensions());
	}

	@Test
	public void addsPluginUiExtensionByNamingRules() throws IOException {
		final File logo = write("plugin/ui/logo.png", "png");
		final File deepAsset = write("plugin/ui/sub/deep.png", "png");
		write("plugin/ui/index.js", "index");
		write("plugin/ui/other.js", "other");
		write("plugin/ui/style.css", "style");
		write("plugin/ui/sub/index.js", "sub");

		// The ui-extension metadata value names the folder inside the plugin folder, and the
		// plugin ID acme becomes the namespace.
		_helper.addFromPluginInfo(plugin(ImmutableMap.of("ui-extension", "ui")));

		// JS and CSS names drop their extension, and index files take their folder's name, so
		// other.js becomes acme/other and sub/index.js becomes acme/sub.
		assertEquals(ImmutableMap.of("acme", "index", "acme/other", "other", "acme/sub", "sub"), _event.getJsExtensions());
		assertEquals(ImmutableMap.of("acme/style", "style"), _event.getCssExtensions());
		// Any other file, even in a subfolder, becomes an asset keyed by its path with extension.
		assertEquals(ImmutableMap.of("acme/logo.png", logo, "acme/sub/deep.png", deepAsset), _event.getAssets());
	}

	@Test
	public void pluginWithoutKeyOrFolderThrows() {
		// One plugin has no ui-extension key and the other names a folder that does not exist, yet
		// both give the same message.
		for (PluginInfo info : new PluginInfo[] {plugin(ImmutableMap.of()), plugin(ImmutableMap.of("ui-extension", "missing"))}) {
			final IllegalArgumentException error = assertThrows(IllegalArgumentException.class, () -> _helper.addFromPluginInfo(info));
			assertEquals("Could not find ui-extension for plugin acme", error.getMessage());
		}
	}

	/**
	 * Every plugin here has ID acme and uses the plugin folder under the temporary root.
	 */
	private PluginInfo plugin(Map<String, Object> metadata) {
		return new PluginInfo("acme", metadata, new File(_folder.getRoot(), "plugin"));
	}
}
