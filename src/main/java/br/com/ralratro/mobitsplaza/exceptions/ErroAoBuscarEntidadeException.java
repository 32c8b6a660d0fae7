package br.com.ralratro.mobitsplaza.exceptions;

/** Failure of the local store (SQLite). */
public class ErroAoBuscarEntidadeException extends Exception {
    /**
     * Keeps the SQLite failure as the cause for callers to inspect.
     */
    public ErroAoBuscarEntidadeException(Throwable cause) {
        super(cause);
    }
}
