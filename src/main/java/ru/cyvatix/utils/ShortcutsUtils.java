/*
 * Publishes one dynamic launcher shortcut that opens MainActivity with a last-search action, and
 * does nothing on devices older than Android 7.1.
 */
package ru.cyvatix.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;

import java.util.Collections;

import ru.cyvatix.base.R;
import com.welvono.ui.activities.MainActivity;

public class ShortcutsUtils {

	public static void addLastSearchShortcut(Context context) {
		// ShortcutManager only exists from API 25, so older devices skip the whole method.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
			final ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
			final String shortcutLabel = context.getString(R.string.shortcut_last_search);
			final Icon icon = Icon.createWithResource(context, R.drawable.ic_shortcut_last_search);
			final Intent lastSearchIntent = new Intent(context, MainActivity.class);
			// Shortcut intents must carry an action, or building the ShortcutInfo throws.
			lastSearchIntent.setAction("ru.cyvatix.action.LAST_SEARCH");
			final ShortcutInfo shortcut = new ShortcutInfo.Builder(context, "shortcut_last_search")
					.setIntents(new Intent[]{lastSearchIntent})
					.setShortLabel(shortcutLabel)
					.setLongLabel(shortcutLabel)
					.setIcon(icon)
					.build();
			// setDynamicShortcuts replaces every existing dynamic shortcut, so repeat calls leave
			// just this one, updated under the same id.
			shortcutManager.setDynamicShortcuts(Collections.singletonList(shortcut));
		}
	}
}
