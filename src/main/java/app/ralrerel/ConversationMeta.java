/*
 * Bare data holder with no constructor or methods, so every field starts null.
 */
package app.ralrerel;

/**
 * A topic's or a phrase's translations, one field per language code.
 */
public class ConversationMeta {
    public String es, fr, pt, de, ar, tr, vi, hi, it, nl, id, ja, ru, ko, sv, fi, ro, th, bn, ms, nb, cs, gr, da, uk, hu, po, cns;
}
