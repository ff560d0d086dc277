/*
 * Static helpers for the dependency tools: a recursive file finder, a system-class test on the
 * first package segment, array-name reduction, numbered printing and dot-to-slash conversion.
 */
import java.io.File;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class Util {
    
    public static Collection getFilesFromDirectory(String dirName, String[] suffixes, Collection files) {
        return getFilesFromDirectory(new File(dirName), suffixes, files);
    }

    public static Collection getFilesFromDirectory(File dir, String[] suffixes, Collection files) {
        return doGetFilesFromDirectory(dir, suffixes, files);
    }

    /**
     * Depth-first walk: directories recurse into their entries, and other files are added as
     * canonical paths when their name ends with a suffix; the break adds a file that matches
     * several suffixes only once. Any exception, including one from a null listFiles result,
     * prints a stack trace and ends the process.
     */
    private static Collection doGetFilesFromDirectory(File dir, String[] suffixes, Collection files) {
        try {
            if (dir.isDirectory()) {
                File[] inner = dir.listFiles();
                for(int i=0; i < inner.length; i++) {
                    doGetFilesFromDirectory(inner[i], suffixes, files);
                }
            }
            else {
                for(int k=0; k < suffixes.length; k++) {
                    if (dir.getName().endsWith(suffixes[k])) {
                        files.add(dir.getCanonicalPath());
                        break;
                    }
                }
            }
        }
        catch(Exception e) {
            e.printStackTrace();
            System.exit(1);
        }
        return files;
    }
    
        
    /**
     * Each prefix appears in dotted and slash form so both name forms match; com and org packages
     * count as system as well.
     */
    private static final Set _systemPrefixes = new HashSet();

    static {
        _systemPrefixes.add("java.");
        _systemPrefixes.add("javax.");
        _systemPrefixes.add("sun.");
        _systemPrefixes.add("sunw.");
        _systemPrefixes.add("com.");
        _systemPrefixes.add("org.");
        _systemPrefixes.add("java/");
        _systemPrefixes.add("javax/");
        _systemPrefixes.add("sun/");
        _systemPrefixes.add("sunw/");
        _systemPrefixes.add("com/");
        _systemPrefixes.add("org/");
    }        

    public static String baseArrayClassName(String a) {
        // Example: "[[Lpkg/Foo;" has its last '[' at 1, so the 'L' and ';' are dropped to give
        // "pkg/Foo"; "[[I" gives "I".
        int i = a.lastIndexOf('[');
        if (a.charAt(i+1) == 'L') {
            return a.substring(i+2, a.length()-1);
        }
        return a.substring(i+1, a.length());
    }
        
    public static boolean isSystemClass(String className) {
        // Only the text up to the first '.', or if none the first '/', is checked: "com/x/Y" is a
        // system class, while "Foo" and "[Ljava/lang/String;" (prefix "[Ljava/") are not.
        int dot = className.indexOf(".");
        int slash = className.indexOf("/");
        if (-1 != dot) {
            return _systemPrefixes.contains(className.substring(0,dot+1));
        }
        if (-1 != slash) {
            return _systemPrefixes.contains(className.substring(0,slash+1));
        }
        return false;
    }

    public static void printCollection(String header, Collection col) {
        int k=1;
        System.out.println("");
        System.out.println(header);
        for(Iterator it = col.iterator(); it.hasNext();)
            System.out.println((k++)+") " + it.next());
    }

    public static Set toJVMForm(Set beanNames) {
        Set result = new HashSet();
        for(Iterator it = beanNames.iterator(); it.hasNext();) {
            String className = (String)it.next();
            result.add(className.replace('.', '/'));
        }
        return result;
    }
}
