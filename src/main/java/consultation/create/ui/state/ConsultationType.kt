/*
 * A consultation category pairing its numeric id with a display description.
 */
package consultation.create.ui.state

data class ConsultationType(val id: Int, val desc: String)
