/*
 * toSerialized lets several threads call onNext safely, and subscribers receive the items one at a
 * time.
 */
package app.util

import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject

/**
 * The app's event bus. A new subscriber gets the last item posted first (a screen may subscribe
 * after the list that it shows was posted), then everything posted later.
 */
object RxBus {
    val bus: Subject<Any> = BehaviorSubject.create<Any>().toSerialized()
}
