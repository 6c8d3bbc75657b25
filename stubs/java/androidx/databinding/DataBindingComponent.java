// Stand-in for the AndroidX data-binding runtime, which no registry serves. The data-binding compiler
// generates this interface with a getter per instance binding adapter; this app's layouts use only
// static adapters, so it has no members.
package androidx.databinding;

public interface DataBindingComponent {
}
