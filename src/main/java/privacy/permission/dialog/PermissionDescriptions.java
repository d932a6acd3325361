/*
 * Builds user-facing permission explanation sentences by concatenating a fixed template around the
 * permission name, the scene description and, in the second form, a usage text.
 */
package privacy.permission.dialog;

import kotlin.ReplaceWith;
import kotlin.jvm.JvmStatic;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class PermissionDescriptions {

	/**
	 * The template places permissionName twice, once inside the quote marks and again near the
	 * end. The annotation points callers to the replacement expression it names.
	 */
	@kotlin.Deprecated(message = "需要进一步细分权限场景", replaceWith = @ReplaceWith(expression = "com.ralsavex.module.privacy.permission.common.DefaultDescriptionGenerator.generate2(permissionName, sceneDesc, \"申请权限的用途\")", imports = {}))
	@JvmStatic
	@NotNull
	public static final String buildDescription(@NotNull String permissionName, @NotNull String sceneDesc) {
		Intrinsics.checkNotNullParameter(permissionName, "permissionName");
		Intrinsics.checkNotNullParameter(sceneDesc, "sceneDesc");
		return "我们需要您的“" + permissionName + "”权限，以便您在" + sceneDesc + "时能正常使用" + permissionName + "功能";
	}

	/**
	 * This uses the same layout as buildDescription, but the connecting text after sceneDesc
	 * differs, and it ends with permissionUsage instead of repeating permissionName.
	 */
	@JvmStatic
	@NotNull
	public static final String buildDescriptionWithUsage(@NotNull String permissionName, @NotNull String sceneDesc, @NotNull String permissionUsage) {
		Intrinsics.checkNotNullParameter(permissionName, "permissionName");
		Intrinsics.checkNotNullParameter(sceneDesc, "sceneDesc");
		Intrinsics.checkNotNullParameter(permissionUsage, "permissionUsage");
		return "我们需要您的“" + permissionName + "”权限，以便您在" + sceneDesc + "场景能正常使用" + permissionUsage + "功能";
	}
}
