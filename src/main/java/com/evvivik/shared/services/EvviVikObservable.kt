/*
 * Wraps PropertyChangeSupport so subclasses can notify registered PropertyChangeListeners of named
 * Boolean, String or Int changes.
 */
package com.evvivik.shared.services

import java.beans.PropertyChangeListener
import java.beans.PropertyChangeSupport

open class EvviVikObservable<T>(bean: Class<T>) {

    private val delegate = PropertyChangeSupport(bean)
    fun addObserver(listener: PropertyChangeListener) {
        delegate.addPropertyChangeListener(listener)
    }

    fun deleteObserver(listener: PropertyChangeListener) {
        delegate.removePropertyChangeListener(listener)
    }

    /**
     * PropertyChangeSupport skips the event when old and new values are equal, so e.g. false to
     * false notifies nobody.
     */
    fun propertyChange(key:String, oldValue:Boolean, newValue:Boolean ) {
        delegate.firePropertyChange(key, oldValue, newValue)
    }
    fun propertyChange(key:String, oldValue:String, newValue:String ) {
        delegate.firePropertyChange(key, oldValue, newValue)
    }
    fun propertyChange(key:String, oldValue:Int, newValue:Int ) {
        delegate.firePropertyChange(key, oldValue, newValue)

    }

}
