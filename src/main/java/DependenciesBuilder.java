/*
 * Parses a list of class-file paths with BCEL and records, in a DependenciesMatrix, which of those
 * classes refer to which others. The constructor parses the files and fixes the matrix's set of
 * class names, so the matrix has no edges until build() runs. build() scans each class's constant
 * pool: class entries and the argument types of method references become edges, names are kept in
 * slash form, and names that Util.isSystemClass accepts are dropped. main prints, for each parsed
 * class, what it uses and what uses it.
 */
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import org.apache.bcel.classfile.ClassParser;
import org.apache.bcel.classfile.Constant;
import org.apache.bcel.classfile.ConstantCP;
import org.apache.bcel.classfile.ConstantClass;
import org.apache.bcel.classfile.ConstantFieldref;
import org.apache.bcel.classfile.ConstantNameAndType;
import org.apache.bcel.classfile.ConstantPool;
import org.apache.bcel.classfile.ConstantUtf8;
import org.apache.bcel.classfile.JavaClass;

public class DependenciesBuilder {

    /**
     * Rows and columns are only the parsed classes; an edge to any other class is dropped by the
     * matrix with a warning on stderr.
     */
    private DependenciesMatrix _depMatrix;
    private Collection _classNames = new ArrayList();
    private Collection _javaClasses = new ArrayList();

    public DependenciesBuilder(Collection classFiles) throws IOException {
        Iterator it = classFiles.iterator();
        while(it.hasNext()) {
            // Each element is cast to String and read as a class-file path; a parse failure
            // propagates out of the constructor.
            ClassParser p = new ClassParser((String)it.next());
            JavaClass jc = p.parse();
            _javaClasses.add(jc);
            _classNames.add(jc.getClassName().replace('.', '/'));
        }
        // The matrix is sized once here, so classes cannot be added after construction.
        _depMatrix = new DependenciesMatrix(_classNames);
    }

    public void build() {
        for(Iterator it = _javaClasses.iterator(); it.hasNext(); ) {
            JavaClass jc = (JavaClass)it.next();
            ConstantPool cp = jc.getConstantPool();
            findClasses(jc.getClassName().replace('.', '/'), cp);
        }
    }
        
    public DependenciesMatrix getDependenciesMatrix() {
        return _depMatrix;
    }
    
    public Collection getClassNames() {
        return _classNames;
    }
        
    /**
     * Adds an edge from current_class for each type named by a class entry or by the argument list
     * of a method or interface-method reference; field references and return types add nothing.
     * Since a class file's this_class item is itself a class entry, each class normally ends up
     * using itself.
     */
    private void findClasses(String current_class, ConstantPool cp) {
        Constant[] entries = cp.getConstantPool();
        // BCEL leaves slot 0, and the slot after each long or double constant, null; null fails
        // both instanceof tests, so types_iter stays null and nothing is added.
        for(int i=0; i < entries.length; i++) {
            Iterator types_iter = null;
            if (entries[i] instanceof ConstantCP && !(entries[i] instanceof ConstantFieldref)) {
                // method or interface method
                ConstantCP ccp = (ConstantCP)entries[i];
                int nat_cpi = ccp.getNameAndTypeIndex();
                ConstantNameAndType nat_ccp = (ConstantNameAndType)entries[nat_cpi];
                int utf8_cpi = nat_ccp.getSignatureIndex();
                ConstantUtf8 utf8_ccp = (ConstantUtf8)entries[utf8_cpi];
                String sig = utf8_ccp.getBytes();
                // Only argument types are read: the stream is built with just_args true and
                // typesFromSignature stops at isAtReturnType.
                types_iter = typesFromSignature(sig).iterator();
            }
            else if (entries[i] instanceof ConstantClass) {
                // single-element iterator over the referenced class name
                String className = cp.getConstantString(i, entries[i].getTag());
                // A class entry holds an internal name such as "pkg/Foo", or for an array class a
                // form such as "[Lpkg/Foo;", which the array branch below handles.
                types_iter = new Iterator() {
                        boolean once = true;
                        public boolean hasNext() {
                            return once;
                        }
                        public Object next() {
                            once = false;
                            return className;
                        }
                        public void remove() {};
                    };
            }
            // Iterate over the set of types and add dependency
            while(null != types_iter && types_iter.hasNext()) {
                String unclassified_type = (String)types_iter.next();
                // Non-array names such as "pkg/Foo" get an edge unless their first package segment
                // is a system prefix.
                if (unclassified_type.charAt(0) != '[' && !Util.isSystemClass(unclassified_type)) {
                    _depMatrix.addDependency(current_class, unclassified_type.replace('.', '/'));
                }
                // Object arrays are reduced to their element class: "[[Lpkg/Foo;" gives "pkg/Foo".
                // Primitive arrays such as "[[I" fail the ';' test and add nothing.
                if (unclassified_type.charAt(0) == '[' && unclassified_type.endsWith(";")) {
                    String base_type = Util.baseArrayClassName(unclassified_type);
                    if (!Util.isSystemClass(base_type)) {
                        _depMatrix.addDependency(current_class, base_type.replace('.', '/'));
                    }
                }
            }
        }
    }
       
    /**
     * Collects the argument types of a descriptor that are classes or arrays:
     * "(Lpkg/A;I[Lpkg/B;)V" gives {"pkg/A", "[Lpkg/B;"}. Class tokens lose their 'L' and ';',
     * array tokens, including primitive ones like "[I", keep their full form.
     */
    private static Set typesFromSignature(String sig) {
        Set types = new HashSet();
        SignatureStream stream = new SignatureStream(sig, true);
        while(!stream.isDone() && !stream.isAtReturnType()) {
            if (stream.isObject()) {
                String full_token = sig.substring(stream.begin(),
                                                  stream.end());
                if (!stream.isArray()) {
                        full_token = full_token.substring(1,
                                                          full_token.length() - 1);
                }
                if (!Util.isSystemClass(full_token)) {
                    types.add(full_token);
                }
            }
            stream.next();
        }
        return types;
    }

    /**
     * Expects one argument, a directory searched recursively for .class files.
     */
    public static void main(String[] args) throws IOException {

        if (args.length != 1) {
            System.err.println("Usage: java DependenciesBuilder sourceDirectory");
            System.exit(1);
        }
        
        Vector files = new Vector();
        Util.getFilesFromDirectory(args[0], new String[]{".class"}, files);
        
        DependenciesBuilder build = new DependenciesBuilder(files);
        build.build();
        Collection all_classes = build.getClassNames();
        DependenciesMatrix dep_matrix = build.getDependenciesMatrix();

        // print who uses who
        for(Iterator it = all_classes.iterator(); it.hasNext();) {
            String c = (String)it.next();
            Util.printCollection(c + " uses: ", dep_matrix.uses(c));
        }
        System.out.println("**************************************");
        // print who is used by who
        for(Iterator it = all_classes.iterator(); it.hasNext();) {
            String c = (String)it.next();
            Util.printCollection(c + " used by: ", dep_matrix.used_by(c));
        }
    }
}
