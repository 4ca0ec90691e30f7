/*
 * Declares an empty public class with no members or behaviour.
 */
package stub;

public class EmptyHolder {
    
}
