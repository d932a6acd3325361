/*
 * Chooses camera sizes and checks feature support from lists the camera reports. chooseBestSize
 * and chooseBestSizeChecked sort the list in place by ascending width. They then take the first
 * size that is wider than the given width and whose width-to-height ratio is within 0.3 of the
 * target. When no size passes both tests, findClosestSize scans the list again without the
 * tolerance. The single instance holds one comparator that every sort reuses.
 */
package app.camera

import android.hardware.Camera

import java.util.Collections
import java.util.Comparator

class CameraParamSelector private constructor() {
	companion object {
		private var instance: CameraParamSelector? = null

		fun getInstance(): CameraParamSelector {
			if (instance == null) {
				instance = CameraParamSelector()
			}

			return instance!!
		}
	}

	private val sizeComparator = SizeComparator()

	/**
	 * Orders by width alone, so sizes of equal width compare as equal and keep their order under
	 * the stable sort.
	 */
	inner class SizeComparator : Comparator<Camera.Size> {
		override fun compare(lhs: Camera.Size, rhs: Camera.Size): Int {
			return when {
				lhs.width == rhs.width -> 0
				lhs.width > rhs.width -> 1
				else -> -1
			}
		}
	}

	fun isAspectMatch(size: Camera.Size, aspectRatio: Float): Boolean {
		// For example, 1920x1080 gives about 1.78, which matches a target of 1.6 but not 1.33.
		return Math.abs((size.width / size.height.toFloat()) - aspectRatio) <= 0.3
	}

	// Picks the size wider than [width] whose aspect ratio is closest to [height]; falls back to the first size
	fun findClosestSize(sizes: List<Camera.Size>, width: Int, height: Float): Camera.Size {
		var result: Camera.Size

		var ratio: Float
		// Any wider size whose ratio gap is below 100 replaces this start value. If no size is
		// wider than width, index stays 0 and sizes[0] is returned, which throws on an empty list.
		var delta = 100.0f
		var index = 0

		sizes.forEachIndexed {i, size ->
			ratio = size.width / size.height.toFloat()
			if (size.width > width && Math.abs(height - ratio) < delta) {
				delta = Math.abs(height - ratio)
				index = i
			}
		}

		result = sizes[index]

		return result
	}

	fun chooseBestSize(sizes: List<Camera.Size>, width: Int, height: Float): Camera.Size {
		Collections.sort<Camera.Size>(sizes, sizeComparator)

		var index = 0
		for (size in sizes) {
			if (size.width > width && isAspectMatch(size, height)) {
				break
			}
			++index
		}

		// index reaches sizes.size only when the loop never broke, meaning no size passed both
		// tests.
		return if (index == sizes.size) {
			findClosestSize(sizes, width, height)
		} else {
			sizes[index]
		}
	}

	fun chooseBestSizeChecked(sizes: List<Camera.Size>, width: Int, height: Float): Camera.Size {
		Collections.sort<Camera.Size>(sizes, sizeComparator)

		var index = 0
		for (size in sizes) {
			if (size.width > width && isAspectMatch(size, height)) {
				break
			}
			++index
		}

		if (index == sizes.size ) {
		}

		return if (index == sizes.size) {
			findClosestSize(sizes, width, height)
		} else {
			sizes[index]
		}
	}

	fun supportsFocusMode(focusList: List<String>, focusMode: String): Boolean {
		var i = 0
		while (i < focusList.size) {
			if (focusMode == focusList[i]) {
				return true
			}
			++i
		}
		return false
	}

	fun supportsPictureFormat(supportedPictureFormats: List<Int>, testFormat: Int): Boolean {
		var i = 0
		while (i < supportedPictureFormats.size) {
			if (testFormat == supportedPictureFormats[i]) {
				return true
			}
			++i
		}
		return false
	}
}
