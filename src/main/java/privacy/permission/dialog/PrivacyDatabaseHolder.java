/*
 * A static holder for the shared privacy database, with an atomic flag for tracking
 * initialization.
 */
package privacy.permission.dialog;

import com.ralsavex.module.privacy.permission.common.PrivacyDatabase;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class PrivacyDatabaseHolder {
	public static PrivacyDatabase database;
	@NotNull
	public static final PrivacyDatabaseHolder INSTANCE = null;
	@NotNull
	public static final AtomicBoolean initialized = new AtomicBoolean(false);

	/**
	 * This throws UninitializedPropertyAccessException until database is assigned. The trailing
	 * throw is never reached because the call before it always throws.
	 */
	@NotNull
	public static final PrivacyDatabase getDatabase() {
		PrivacyDatabase privacyDatabase = database;
		if (privacyDatabase != null) {
			return privacyDatabase;
		}
		Intrinsics.throwUninitializedPropertyAccessException("database");
		throw null;
	}
}
