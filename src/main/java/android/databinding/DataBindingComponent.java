package android.databinding;

/**
 * The program's binding component: its bindings use no binding adapters, so it declares no
 * members.
 */
public interface DataBindingComponent {
}
