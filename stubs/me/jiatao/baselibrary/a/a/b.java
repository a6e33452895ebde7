// Stand-in for the response of the HTTP library me.jiatao.baselibrary, which no registry serves.
package me.jiatao.baselibrary.a.a;

public class b<T> {

    private final int code;

    public b(int code) {
        this.code = code;
    }

    /** The "code" of the JSON answer. */
    public int a() {
        return code;
    }
}
