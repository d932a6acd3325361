package webview.delegate

/**
 * <p>Title: PpuDelegate</p>
 * <p>Description: 获取Ppu信息的代理层</p>
 */
interface PpuDelegate {

  /**
   * Ppu菜单是否可见，
   * true:显示，false:不显示
   */
  val isPpuMenuVisible: Boolean

  /**
   * Ppu菜单是否可用
   */
  val isPpuEnabled: Boolean

  /**
   * Ppu Token
   */
  val ppuToken: String?

  /**
   * Ppu ID
   */
  val ppuId: String?

  val isPpuVisible: Boolean get() = isPpuMenuVisible
}
