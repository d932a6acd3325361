/*
 * Turns ability classes into instances and gathers their annotated methods into one map, keyed by
 * name, for a JS container. Call instantiateAbilities first; it makes one instance per class
 * through the no-arg constructor. Then call collectAbilityMethods, which attaches each instance to
 * the container and passes every declared method through parseAbilityMethod to build wrappers. In
 * debug builds, misuse of an annotation and duplicate names fail loudly, either by throwing or
 * through a dialog. In release builds these checks are skipped. Creation or scanning errors are
 * logged, and the ability that failed is left out.
 */
package app.webview.ability2

import android.app.Activity
import android.content.Context
import android.view.ContextThemeWrapper
import androidx.appcompat.R
import androidx.appcompat.app.AlertDialog
import app.webview.misc.listeners.NoOpClickListener
import app.webview.misc.listeners.ThrowOnCancelListener
import app.webview.misc.listeners.ThrowOnClickListener
import com.ralsavex.module.webview.container.WebContainer
import com.ralsavex.module.webview.container.buz.bridge.AbilityMethodForJs
import com.ralsavex.module.webview.container.buz.bridge.AbilityMethodForWeb
import java.lang.reflect.Method
import webview.container.bridge.AbilityMethodWrapper
import webview.container.bridge.LegacyJsRequest
import webview.container.bridge.WebViewJsRequest

/**
 * Returns null for a method that has no annotation. AbilityMethodForWeb is checked first, so if a
 * method has both annotations the web one wins.
 */
private fun parseAbilityMethod(
	context: Context?,
	ability: BaseAbility,
	method: Method
): AbilityMethodWrapper? {
	val methodForWeb = method.getAnnotation(AbilityMethodForWeb::class.java)
	if (methodForWeb != null) {
		// Signatures are validated only in debug builds; a release build wraps the method without
		// checking it.
		if (WebContainer.isDebug) {
			if (method.parameterTypes.size != 1) {
				val msg =
					"AbilityMethodForWeb注解的方法参数长度必须为1" + "，错误类：" + ability.javaClass.name + "，错误方法：" + method.name
				val error = IllegalStateException(msg)
				if (WebContainer.isDebug) {
					// 非 Activity 环境无法弹窗，直接抛出
					if (context !is Activity) {
						throw error
					}
					// show() does not block, so this call carries on to the next check and still
					// returns the wrapper. From the dialog, cancel and the positive button get the
					// error, while the negative button only closes it.
					AlertDialog.Builder(
						ContextThemeWrapper(
							context,
							R.style.Theme_AppCompat_Light_NoActionBar
						)
					).setTitle("仅测试环境弹窗崩溃").setMessage(msg)
						.setCancelable(false)
						.setOnCancelListener(ThrowOnCancelListener(error))
						.setPositiveButton("抛出异常", ThrowOnClickListener(error))
						.setNegativeButton("跳过", NoOpClickListener.INSTANCE).show()
				}
			}
			// The isNotEmpty guard keeps a zero-parameter method, already reported above, from
			// failing here with an index error. Types are compared by exact class, so a subclass
			// of either request type is rejected.
			if (method.parameterTypes.isNotEmpty() && method.parameterTypes[0] != LegacyJsRequest::class.java && method.parameterTypes[0] != WebViewJsRequest::class.java) {
				val msg =
					"AbilityMethodForWeb注解的方法参数类型必须为WebViewReq" + "，错误类：" + ability.javaClass.name + "，错误方法：" + method.name
				val error = IllegalStateException(msg)
				if (WebContainer.isDebug) {
					if (context !is Activity) {
						throw error
					}
					AlertDialog.Builder(
						ContextThemeWrapper(
							context,
							R.style.Theme_AppCompat_Light_NoActionBar
						)
					).setTitle("仅测试环境弹窗崩溃").setMessage(msg)
						.setCancelable(false)
						.setOnCancelListener(ThrowOnCancelListener(error))
						.setPositiveButton("抛出异常", ThrowOnClickListener(error))
						.setNegativeButton("跳过", NoOpClickListener.INSTANCE).show()
				}
			}
		}
		// The annotation's name becomes the wrapper's alias, and collectAbilityMethods uses it as
		// the map key when it is not empty.
		return AbilityMethodWrapper(ability, method, methodForWeb.name, methodForWeb.param.java)
	}
	val methodForJs = method.getAnnotation(AbilityMethodForJs::class.java)
	if (methodForJs != null) {
		if (WebContainer.isDebug) {
			// Only the direct superclass is compared. If B extends A and A extends BaseAbility, B
			// fails this check even though it is a BaseAbility.
			if (ability.javaClass.superclass != BaseAbility::class.java) {
				val msg = "使用了AbilityMethodForJs注解的方法，它所在的类必须继承自AbilityForJs" +
						"，错误类：" + ability.javaClass.name
				val error = IllegalStateException(msg)
				if (WebContainer.isDebug) {
					if (context !is Activity) {
						throw error
					}
					AlertDialog.Builder(
						ContextThemeWrapper(
							context,
							R.style.Theme_AppCompat_Light_NoActionBar
						)
					).setTitle("仅测试环境弹窗崩溃").setMessage(msg)
						.setCancelable(false)
						.setOnCancelListener(ThrowOnCancelListener(error))
						.setPositiveButton("抛出异常", ThrowOnClickListener(error))
						.setNegativeButton("跳过", NoOpClickListener.INSTANCE).show()
				}
			}
			if (method.parameterTypes.size != 1) {
				val msg =
					"AbilityMethodForJs注解的方法参数长度必须为1" + "，错误类：" + ability.javaClass.name + "，错误方法：" + method.name
				val error = IllegalStateException(msg)
				if (WebContainer.isDebug) {
					if (context !is Activity) {
						throw error
					}
					AlertDialog.Builder(
						ContextThemeWrapper(
							context,
							R.style.Theme_AppCompat_Light_NoActionBar
						)
					).setTitle("仅测试环境弹窗崩溃").setMessage(msg)
						.setCancelable(false)
						.setOnCancelListener(ThrowOnCancelListener(error))
						.setPositiveButton("抛出异常", ThrowOnClickListener(error))
						.setNegativeButton("跳过", NoOpClickListener.INSTANCE).show()
				}
			}
			// This is an exact class match, so a subclass of BridgeInvocation is reported as
			// wrong.
			if (method.parameterTypes.isNotEmpty() && method.parameterTypes[0] != BridgeInvocation::class.java) {
				val msg =
					"AbilityMethodForJs注解的方法参数类型必须为JsReq" + "，错误类：" + ability.javaClass.name + "，错误方法：" + method.name
				val error = IllegalStateException(msg)
				if (WebContainer.isDebug) {
					if (context !is Activity) {
						throw error
					}
					AlertDialog.Builder(
						ContextThemeWrapper(
							context,
							R.style.Theme_AppCompat_Light_NoActionBar
						)
					).setTitle("仅测试环境弹窗崩溃").setMessage(msg)
						.setCancelable(false)
						.setOnCancelListener(ThrowOnCancelListener(error))
						.setPositiveButton("抛出异常", ThrowOnClickListener(error))
						.setNegativeButton("跳过", NoOpClickListener.INSTANCE).show()
				}
			}
		}
		return AbilityMethodWrapper(ability, method, methodForJs.name, methodForJs.param.java)
	}
	return null
}

/**
 * Each class needs an accessible no-arg constructor for newInstance. A class that fails is thrown
 * in debug, but in release it is logged and dropped, so the result can be shorter than the input.
 */
@Throws(IllegalAccessException::class, InstantiationException::class)
fun instantiateAbilities(abilityForWebClasses: List<Class<out BaseAbility>>): List<BaseAbility> {
	val abilities: MutableList<BaseAbility> = ArrayList(abilityForWebClasses.size)
	for (abilityClass in abilityForWebClasses) {
		try {
			val ability: BaseAbility = abilityClass.newInstance()
			// contains uses equals. Under default identity equality two fresh instances are never
			// equal, so a class listed twice gives two instances.
			if (!abilities.contains(ability)) {
				abilities.add(ability)
			}
		} catch (e: Throwable) {
			if (WebContainer.isDebug) {
				throw e
			} else {
				WebContainer.bridge.logger
					.error("create ability instance error", e)
			}
		}
	}
	return abilities
}

/**
 * Scanning is all or nothing per ability. If attach or any parse throws in release, none of that
 * ability's methods are kept, but the ability stays attached.
 */
fun collectAbilityMethods(
	abilityForWebList: List<BaseAbility>,
	jsContainer: JsContainer
): Map<String, AbilityMethodWrapper> {
	val methodList: MutableList<List<AbilityMethodWrapper>> =
		ArrayList<List<AbilityMethodWrapper>>()
	var context: Context?
	for (ability in abilityForWebList) {
		var methods: MutableList<AbilityMethodWrapper>?
		try {
			// Attach happens before scanning, so onAttach runs even for an ability whose methods
			// are later thrown away. It also means debug dialogs can find the container's context.
			ability.attach(jsContainer)
			// declaredMethods covers only the concrete class, so annotated methods inherited from
			// a parent ability are not found.
			val methodsInAbility: Array<out Method> = ability.javaClass.declaredMethods
			methods = ArrayList()
			for (method in methodsInAbility) {
				context = jsContainer.getContext()
				val method4Ability: AbilityMethodWrapper? =
					parseAbilityMethod(context, ability, method)
				if (method4Ability != null) {
					methods.add(method4Ability)
				}
			}
		} catch (e: Throwable) {
			WebContainer.bridge.logger
				.error("create ability method error, in $ability", e)
			if (WebContainer.isDebug) {
				throw e
			} else {
				methods = null
			}
		}
		if (methods != null) {
			methodList.add(methods)
		}
	}
	val abilityMethodList: MutableList<AbilityMethodWrapper> = mutableListOf()
	for (it in methodList) {
		abilityMethodList.addAll(it)
	}
	// The key is the alias, or the method name when the alias is null or empty. For example, alias
	// "" on method share gives the key "share".
	val result = abilityMethodList
		.map {
			val alias = it.alias
			if (alias.isNullOrEmpty()) {
				it.method.name
			} else {
				alias
			} to it
		}
	// Duplicate keys are caught only in debug builds. In release, toMap keeps the last pair, so if
	// two abilities both expose "close", the one later in the list wins.
	if (WebContainer.isDebug) {
		val map = mutableMapOf<String, AbilityMethodWrapper>()
		for (item in result) {
			val duplicate = map.put(item.first, item.second)
			if (duplicate != null) {
				throw IllegalStateException("ability method ${item.first} is duplicate, at ${duplicate.owner} and ${item.second.owner}")
			}
		}
	}
	return result.toMap()
}
