package privacy.permission.dialog;

import kotlin.ReplaceWith;
import kotlin.jvm.JvmStatic;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class PermissionDescriptions {

	/**
	 * Deprecated in favour of a generator that takes the usage text as a separate argument.
	 */
	@kotlin.Deprecated(message = "需要进一步细分权限场景", replaceWith = @ReplaceWith(expression = "com.ralsavex.module.privacy.permission.common.DefaultDescriptionGenerator.generate2(permissionName, sceneDesc, \"申请权限的用途\")", imports = {}))
	@JvmStatic
	@NotNull
	public static final String buildDescription(@NotNull String str, @NotNull String str2) {
		// A null argument fails here, before any text is built.
		Intrinsics.checkNotNullParameter(str, "permissionName");
		Intrinsics.checkNotNullParameter(str2, "sceneDesc");
		// permissionName appears twice: once in quotes and once as the feature name at the end.
		return "我们需要您的“" + str + "”权限，以便您在" + str2 + "时能正常使用" + str + "功能";
	}

	@JvmStatic
	@NotNull
	public static final String buildDescriptionWithUsage(@NotNull String str, @NotNull String str2, @NotNull String str3) {
		Intrinsics.checkNotNullParameter(str, "permissionName");
		Intrinsics.checkNotNullParameter(str2, "sceneDesc");
		Intrinsics.checkNotNullParameter(str3, "permissionUsage");
		// Unlike buildDescription, the feature named at the end is permissionUsage, not
		// permissionName.
		return "我们需要您的“" + str + "”权限，以便您在" + str2 + "场景能正常使用" + str3 + "功能";
	}
}
