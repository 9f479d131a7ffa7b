package androidx.databinding;

/**
 * The app's binding component, which the data binding compiler generates per app: it has a getter
 * for each class whose instance (non-static) binding adapters the layouts use. This app's layouts
 * use only static adapters, so it has none.
 */
public interface DataBindingComponent {
}
