/**
 * Splits a JVM method or field descriptor into one token per type, keeping the current token's
 * bounds in _begin and _end and its kind in _type. The constructor reads the first token and each
 * next() moves to the following one; on reaching ')' the return type is read at once and
 * isAtReturnType() stays true from then on. isDone() turns true when next() is called on a token
 * that ends the string. A character outside the descriptor grammar makes next() throw a
 * RuntimeException.
 */
public class SignatureStream {

    private String _signature;
    private int _begin, _end;
    private int _type;
    private boolean _at_return_type;

    public static final int T_BOOLEAN = 4,
        T_CHAR = 5,
        T_FLOAT = 6,
        T_DOUBLE = 7,
        T_BYTE = 8,
        T_SHORT = 9,
        T_INT = 10,
        T_LONG = 11,
        T_OBJECT = 12,
        T_ARRAY = 13,
        T_VOID = 14;
    
    public SignatureStream(String sig, boolean just_args) {
        _signature = sig;
        _at_return_type = false;
        // With just_args the scan starts at index 1, so sig must begin with '(' which is skipped;
        // next() then makes the first token current.
        _begin = _end = just_args ? 1 : 0;
        next();
    }

    public boolean isDone() {
        return _end > _signature.length();
    }

    public void next() {
        // The last token ends the string: _end moves one past the length so isDone() becomes true,
        // while _begin and _type keep the last token.
        if (_end == _signature.length()) {
            ++_end; // advance to finish
            return;
        }
        _begin = _end;
        switch (_signature.charAt(_begin)) {
        // An array token spans every '[' and the element type: "[[I" is three characters and
        // "[[[Ljava/lang/String;" runs through the ';'.
        case '[' : // array
            _type = SignatureStream.T_ARRAY;

            // "["
            char nextType = _signature.charAt(_end);

            // "[I"
            // "[[I"
            while('0' <= nextType && nextType <= '9')
                nextType = _signature.charAt(_end++);

            // "[I"
            // "[[I"
            // "[Ljava/lang/String;"
            // "[[Ljava/lang/String;"
            while(_signature.charAt(_end) == '[') {
                _end++;
                nextType = _signature.charAt(_end);
                // "[[I"  (end is at '[', next point to 'I')
                // "[[[I" (end is at '[', next point to '[')

                // "[[T"  (end is at '[', next point to 'T')
                // "[[[T" (end is at '[', next point to '[')
                while('0' <= nextType && nextType <= '9')
                    nextType = _signature.charAt(_end++);
            }
            // "[I"
            // "[[I"
            // "[Ljava/lang/String;"
            // "[[Ljava/lang/String;"
            switch (_signature.charAt(_end)) {
            case 'Z' : // boolean
            case 'C' : // char
            case 'F' : // float
            case 'D' : // double
            case 'B' : // byte
            case 'S' : // short
            case 'I' : // int
            case 'J' : // long
                _end++;
                break;
            default:
                // skip traversal over L
                while(_signature.charAt(_end++) != ';') ;
            }
            break;
        case 'L': // object
            _type = SignatureStream.T_OBJECT;
            while(_signature.charAt(_end++) != ';') ;
            break;
        case 'I':
            _type = SignatureStream.T_INT;
            _end++;
            break;
        case 'J':
            _type = SignatureStream.T_LONG;
            _end++;
            break;
        case 'Z':
            _type = SignatureStream.T_BOOLEAN;
            _end++;
            break;
        case 'C':
            _type = SignatureStream.T_CHAR;
            _end++;
            break;
        case 'F':
            _type = SignatureStream.T_FLOAT;
            _end++;
            break;
        case 'D':
            _type = SignatureStream.T_DOUBLE;
            _end++;
            break;
        case 'B':
            _type = SignatureStream.T_BYTE;
            _end++;
            break;
        case 'S':
            _type = SignatureStream.T_SHORT;
            _end++;
            break;
        // The ')' is not a token: it is skipped and the return type is read in its place before
        // the flag is set.
        case ')':
            _end++;
            next();
            _at_return_type = true;
            break;
        case 'V': // void jvm return
            _type = SignatureStream. T_VOID;
            _end++;
            break;
        default:
            throw new RuntimeException("Illegal signature format " + _signature);
        }
    }

    public boolean isObject() {
        // Primitive arrays such as "[I" count as objects too.
        return _type == SignatureStream.T_OBJECT || _type == SignatureStream.T_ARRAY;
    }

    public boolean isArray() {
        return _type == SignatureStream.T_ARRAY;
    }
    
    public int curTokenType() {
        return _type;
    }

    public boolean isAtReturnType() {
        return _at_return_type;
    }
    
    public int begin() {
        return _begin;
    }
    
    public int end() {
        return _end;
    }
    
    /**
     * Prints "[[I", "J", "[[[Ljava/lang/String;" and then the return type "[[Ljava/lang/Thread;",
     * since this loop does not stop at isAtReturnType.
     */
    public static void main(String[] args) {
        String sig = "([[IJ[[[Ljava/lang/String;)[[Ljava/lang/Thread;";
        SignatureStream stream = new SignatureStream(sig, true);
        System.out.println("sig is " + sig);
        while(!stream.isDone()) {
            System.out.println("token: " + sig.substring(stream.begin(), stream.end()));
            stream.next();
        }
    }
}
