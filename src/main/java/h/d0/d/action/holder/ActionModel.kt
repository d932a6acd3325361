package h.d0.d.action.holder

import h.d0.d.action.Model

//对Model的一个包装,标记是action
sealed class ActionModel : Model()
