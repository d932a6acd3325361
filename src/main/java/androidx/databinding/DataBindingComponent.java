package androidx.databinding;

/**
 * What the data-binding compiler generates for an app: a getter for each class whose binding
 * adapters are instance methods. The app's binding adapters are all static, so it has none.
 */
public interface DataBindingComponent {
}
