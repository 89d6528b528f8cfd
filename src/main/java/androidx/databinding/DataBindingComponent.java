package androidx.databinding;

/**
 * Normally made by the data-binding compiler. The app declares no binding adapters, so it is empty.
 */
public interface DataBindingComponent {
}
