/*
 * Holds a square boolean matrix over a fixed list of class names, where a true cell [i][j] means
 * class i uses class j. Indices follow the iteration order of the constructor's collection, and
 * both lookup maps stay fixed afterwards. Each method that takes an unknown name warns on stderr
 * and changes or returns nothing.
 */
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class DependenciesMatrix {

    private boolean[][] _rep;
    private int _size;
    private Map _classNameToIndex;
    private Map _indexToClassName;

    public DependenciesMatrix(Collection classNames) {
        super();
        _size = classNames.size();
	_rep = new boolean[_size][_size];
        _classNameToIndex = new HashMap(_size);
        _indexToClassName = new HashMap(_size);
        int i = 0;
        // Example: ["a/A", "b/B"] gives a/A index 0 and b/B index 1; a repeated name keeps only
        // its last index.
        for(Iterator it = classNames.iterator(); it.hasNext(); i++) {
            String c = (String)it.next();
            _classNameToIndex.put(c, new Integer(i));
            _indexToClassName.put(new Integer(i), c);
        }
    }

    public Set getClassesNames() {
        // Returns the map's key view rather than a copy, so removing from it also removes names
        // from the lookup.
        return _classNameToIndex.keySet();
    }

    private int index(String className) {
        Integer index = (Integer)_classNameToIndex.get(className);
        if (null == index) {
            System.err.println("Warning: No index for " + className);
            return -1;
        }
        return index.intValue();
    }

    private String name(int index) {
        String s = (String)_indexToClassName.get(new Integer(index));
        if (null == s) {
            System.err.println("Warning: No class name for " + index);
        }
        return s;
    }

    /**
     * With the list above, addDependency("a/A", "b/B") sets [0][1].
     */
    public void addDependency(String classA, String classB) {
        int i = index(classA);
        int j = index(classB);
        if (-1 != i && -1 != j) {
            _rep[i][j] = true;
        }
    }
    
    public void removeDependency(String classA, String classB) {
        int i = index(classA);
        int j = index(classB);
        if (-1 != i && -1 != j) {
            _rep[i][j] = false;
        }
    }

    /**
     * Unknown className gives an empty set here and in used_by, as addDependency ignores it.
     */
    public Set uses(String className) {
        Set classes = new HashSet();
        int i = index(className);
        if (-1 == i) {
            return classes;
        }
        // Scans row i to collect what className uses.
        for(int j=0; j < _size; j++) {
            if (_rep[i][j]) {
                classes.add(name(j));
            }
        }
        return classes;
    }

    public Set used_by(String className) {
        Set classes = new HashSet();
        int j = index(className);
        if (-1 == j) {
            return classes;
        }
        // Scans column j instead, so used_by("b/B") after that call gives {"a/A"}.
        for(int i=0; i < _size; i++) {
            if (_rep[i][j]) {
                classes.add(name(i));
            }
        }
        return classes;
    }        
}
