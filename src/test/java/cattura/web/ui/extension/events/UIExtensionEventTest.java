/*
 * Checks that UIExtensionEvent keeps suppliers and calls them only when its getters are read, and
 * that its maps keep the order entries were added in.
 */
package cattura.web.ui.extension.events;

import static org.junit.Assert.assertEquals;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class UIExtensionEventTest {

	@Test
	public void collectsExtensionsAndCallsSuppliersWhenAsked() {
		final UIExtensionEvent event = new UIExtensionEvent();
		final AtomicInteger calls = new AtomicInteger();
		event.addJsExtension("a", () -> "js" + calls.incrementAndGet());
		event.addCssExtension("b", () -> "css");
		event.addAsset("a/logo.png", new File("logo.png"));

		// Adding entries ran no supplier, so the counter is still zero.
		assertEquals(0, calls.get());
		assertEquals(ImmutableMap.of("a", "js1"), event.getJsExtensions());
		// The second read gives js2 because the supplier runs again on each getJsExtensions call.
		assertEquals(ImmutableMap.of("a", "js2"), event.getJsExtensions());
		assertEquals(ImmutableMap.of("b", "css"), event.getCssExtensions());
		assertEquals(ImmutableMap.of("a/logo.png", new File("logo.png")), event.getAssets());

		event.addCssExtension("a", () -> "css");
		// The CSS name "a" goes after "b" even though "a" is already a JS name, since the two maps
		// are separate and keep insertion order.
		assertEquals(ImmutableList.of("b", "a"), ImmutableList.copyOf(event.getCssExtensions().keySet()));
	}
}
