/**
 * Small classes that DependenciesBuilderTest and GOTECHDependenciesTest parse from
 * target/test-classes, for cases the project's own classes lack.
 */
class Made {
}

class Maker {
    static Made make() {
        return new Made();
    }
}

// tied to Made only through the return type of Maker.make
class Client {
    Object o = Maker.make();
}

class Elem {
}

class Taker {
    /**
     * The int[] argument checks that primitive arrays are skipped, and Lib checks that system
     * classes are skipped.
     */
    static void take(Elem[][] a, int[] b, com.acme.Lib c) {
    }
}

// uses Elem only through an argument type of Taker.take
class Caller {
    void call() {
        // The nulls keep the call free of any other reference to Elem.
        Taker.take(null, null, null);
    }
}

// uses Elem only through the array class "[[LElem;" of multianewarray
class Grid {
    Object g = new Elem[1][1];
}
