package lib.text.span.config

/**
 * The settings of a link span (com.view.text.ex.UrlClickSpan); its callers read no member.
 */
class UrlSpanConfig
