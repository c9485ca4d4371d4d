/**
 * Holds one generic method that copies its first argument into an Object local.
 */
public class Cycle {
    public <T> void m(T first, T second) {
        // Every T is a reference type, so this assignment needs no cast.
        Object value = first;
    }
}
