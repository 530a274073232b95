package androidx.databinding;

/**
 * The app's data-binding component, which a build generates: it holds the instance binding adapters, and the
 * app declares none.
 */
public interface DataBindingComponent {
}
