/*
 * Stand-in for the WebLogic server's JNDI tree: one in-memory naming context, shared by
 * weblogic.jndi.Environment and by new InitialContext() (through WLInitialContextFactory).
 * Names are kept whole; a name "a/b" whose "a" is a subcontext is resolved inside it.
 */
package weblogic.jndi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.naming.Binding;
import javax.naming.CompositeName;
import javax.naming.Context;
import javax.naming.Name;
import javax.naming.NameAlreadyBoundException;
import javax.naming.NameClassPair;
import javax.naming.NameNotFoundException;
import javax.naming.NameParser;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.NotContextException;

public class MemoryContext implements Context {

    private final Map<String, Object> bindings = new ConcurrentHashMap<>();
    private final Hashtable<Object, Object> environment = new Hashtable<>();

    /** The context that holds the first part of a compound name, and the rest of the name, or null. */
    private Object[] split(String name) {
        int slash = name.indexOf('/');
        if (slash > 0 && bindings.get(name.substring(0, slash)) instanceof Context) {
            return new Object[] { bindings.get(name.substring(0, slash)), name.substring(slash + 1) };
        }
        return null;
    }

    public Object lookup(String name) throws NamingException {
        // An empty name gives back this same context, where the JNDI Context contract asks for a
        // new instance whose environment can be changed on its own.
        if (name.isEmpty()) {
            return this;
        }
        Object value = bindings.get(name);
        if (value != null) {
            return value;
        }
        Object[] inner = split(name);
        if (inner != null) {
            return ((Context) inner[0]).lookup((String) inner[1]);
        }
        throw new NameNotFoundException(name);
    }

    public void bind(String name, Object obj) throws NamingException {
        Object[] inner = split(name);
        if (inner != null) {
            ((Context) inner[0]).bind((String) inner[1], obj);
        } else if (bindings.putIfAbsent(name, obj) != null) {
            throw new NameAlreadyBoundException(name);
        }
    }

    public void rebind(String name, Object obj) throws NamingException {
        Object[] inner = split(name);
        if (inner != null) {
            ((Context) inner[0]).rebind((String) inner[1], obj);
        } else {
            bindings.put(name, obj);
        }
    }

    public void unbind(String name) throws NamingException {
        Object[] inner = split(name);
        if (inner != null) {
            ((Context) inner[0]).unbind((String) inner[1]);
        } else {
            bindings.remove(name);
        }
    }

    public void rename(String oldName, String newName) throws NamingException {
        bind(newName, lookup(oldName));
        unbind(oldName);
    }

    public Context createSubcontext(String name) throws NamingException {
        MemoryContext sub = new MemoryContext();
        bind(name, sub);
        return sub;
    }

    public void destroySubcontext(String name) throws NamingException {
        // Unlike the JNDI Context contract, an unbound name throws NameNotFoundException here
        // instead of succeeding, and a subcontext that still holds bindings is removed instead of
        // being refused with ContextNotEmptyException.
        if (!(lookup(name) instanceof Context)) {
            throw new NotContextException(name);
        }
        unbind(name);
    }

    public NamingEnumeration<NameClassPair> list(String name) throws NamingException {
        List<NameClassPair> pairs = new ArrayList<>();
        for (Binding b : bindingsOf(name)) {
            pairs.add(new NameClassPair(b.getName(), b.getClassName()));
        }
        return new Enumeration<>(pairs);
    }

    public NamingEnumeration<Binding> listBindings(String name) throws NamingException {
        return new Enumeration<>(bindingsOf(name));
    }

    private List<Binding> bindingsOf(String name) throws NamingException {
        Object target = lookup(name);
        if (!(target instanceof MemoryContext)) {
            throw new NotContextException(name);
        }
        List<Binding> result = new ArrayList<>();
        for (Map.Entry<String, Object> e : ((MemoryContext) target).bindings.entrySet()) {
            result.add(new Binding(e.getKey(), e.getValue()));
        }
        return result;
    }

    public Object lookupLink(String name) throws NamingException {
        return lookup(name);
    }

    public NameParser getNameParser(String name) {
        return CompositeName::new;
    }

    public String composeName(String name, String prefix) {
        return prefix.isEmpty() ? name : prefix + "/" + name;
    }

    public Object addToEnvironment(String propName, Object propVal) {
        return environment.put(propName, propVal);
    }

    public Object removeFromEnvironment(String propName) {
        return environment.remove(propName);
    }

    public Hashtable<?, ?> getEnvironment() {
        return environment;
    }

    /** The shared context outlives its users: closing it does nothing. */
    public void close() {
    }

    /**
     * Subcontexts also answer the empty name here, not their full name in the tree as the JNDI
     * Context contract has it.
     */
    public String getNameInNamespace() {
        return "";
    }

    public Object lookup(Name name) throws NamingException {
        return lookup(name.toString());
    }

    public void bind(Name name, Object obj) throws NamingException {
        bind(name.toString(), obj);
    }

    public void rebind(Name name, Object obj) throws NamingException {
        rebind(name.toString(), obj);
    }

    public void unbind(Name name) throws NamingException {
        unbind(name.toString());
    }

    public void rename(Name oldName, Name newName) throws NamingException {
        rename(oldName.toString(), newName.toString());
    }

    public NamingEnumeration<NameClassPair> list(Name name) throws NamingException {
        return list(name.toString());
    }

    public NamingEnumeration<Binding> listBindings(Name name) throws NamingException {
        return listBindings(name.toString());
    }

    public void destroySubcontext(Name name) throws NamingException {
        destroySubcontext(name.toString());
    }

    public Context createSubcontext(Name name) throws NamingException {
        return createSubcontext(name.toString());
    }

    public Object lookupLink(Name name) throws NamingException {
        return lookup(name.toString());
    }

    public NameParser getNameParser(Name name) {
        return getNameParser(name.toString());
    }

    public Name composeName(Name name, Name prefix) throws NamingException {
        return ((Name) prefix.clone()).addAll(name);
    }

    private static class Enumeration<T> implements NamingEnumeration<T> {
        private final Iterator<T> it;

        Enumeration(List<T> items) {
            it = Collections.unmodifiableList(items).iterator();
        }

        public T next() {
            return it.next();
        }

        public boolean hasMore() {
            return it.hasNext();
        }

        public void close() {
        }

        public boolean hasMoreElements() {
            return it.hasNext();
        }

        public T nextElement() {
            return it.next();
        }
    }
}
