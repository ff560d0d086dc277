/*
 * Splits the classes of a dependency matrix into shared classes, meaning the given bean candidates
 * plus everything they use directly or indirectly, and client classes, meaning all other classes
 * in the matrix. Both getters return empty sets until calculate() runs. main builds the matrix
 * from a directory of class files and prints all, shared and client names.
 */
import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

public class GOTECHDependencies {

    private DependenciesMatrix _depMatrix;
    private Set _candidateBeanClassesNames;
    private Set _clientClassesNames = new HashSet();
    private Set _sharedClassesNames = new HashSet();

    public GOTECHDependencies(DependenciesMatrix m, Set beanCandidatesNames) {
        super();
        _depMatrix = m;
        // Candidates may be given in dotted form; they are converted to the matrix's slash form. A
        // candidate not in the matrix still stays in the shared set.
        _candidateBeanClassesNames = Util.toJVMForm(beanCandidatesNames);
    }
    
    public void calculate() {
        Set all_classes_names = _depMatrix.getClassesNames();
        _sharedClassesNames.addAll(_candidateBeanClassesNames);
        int last_shared_size, curr_shared_size = _sharedClassesNames.size();
        // Grows the shared set to a fixed point; the loop ends once a pass adds nothing, which
        // must happen because the set only grows within a finite set of names. Example: with A
        // uses B, B uses C, D uses A and candidate A, passes give {A,B}, {A,B,C}, then no change,
        // so the client set is {D}.
        do {
            last_shared_size = curr_shared_size;
            // iterate over a snapshot, the set grows inside the loop
            for(Iterator it = new HashSet(_sharedClassesNames).iterator(); it.hasNext();) {
                String classname = (String)it.next();
                _sharedClassesNames.addAll(_depMatrix.uses(classname));
            }
            curr_shared_size = _sharedClassesNames.size();
        } while(last_shared_size != curr_shared_size);
        _clientClassesNames = new HashSet(all_classes_names);
        _clientClassesNames.removeAll(_sharedClassesNames);
    }

    public Set getClientClassesNames() {
        return _clientClassesNames;
    }

    public Set getSharedClassesNames() {
        return _sharedClassesNames;
    }
    
    public static void main(String[] args) throws IOException {
        if (args.length < 2) {
            System.err.println("Usage: java GOTECHDependencies sourceDirectory BeanCandidateClassName [BeanCandidateClassName]");
            System.exit(1);
        }
        
        Vector files = new Vector();
        Util.getFilesFromDirectory(args[0], new String[]{".class"}, files);
        
        DependenciesBuilder build = new DependenciesBuilder(files);
        build.build();
        DependenciesMatrix dep_matrix = build.getDependenciesMatrix();

        Util.printCollection("All classes: ", dep_matrix.getClassesNames());
        
        Set candidate_classes_names = new HashSet();
        for(int k=1; k < args.length; k++) {
            candidate_classes_names.add(args[k]);
        }
        GOTECHDependencies gotech_deps = 
            new GOTECHDependencies(dep_matrix, candidate_classes_names);
        gotech_deps.calculate();
        Util.printCollection("Shared classes: ", 
                             gotech_deps.getSharedClassesNames());
        Util.printCollection("Client classes:", 
                             gotech_deps.getClientClassesNames());
    }
}
