/*
 * Fans each analytics call out to every registered AnalyticServiceAdapter. Callers reach it
 * through the companion instance, which starts as an empty Impl, so log, setUserId and
 * setCustomUserProperty do nothing until register has added services. setup can replace the
 * instance wholesale. Every method returns the facade so that calls can be chained.
 */
package com.obnotra.video.data.analytics

interface AnalyticFacade {

    fun register(analyticService: AnalyticServiceAdapter): AnalyticFacade

    fun log(event: AnalyticEvent): AnalyticFacade

    fun setUserId(currentUserId: String): AnalyticFacade

    fun setCustomUserProperty(key: String, value: String): AnalyticFacade

    companion object {
        var instance: AnalyticFacade = Impl()
            private set

        fun setup(newInstance: AnalyticFacade): AnalyticFacade {
            instance = newInstance
            return instance
        }
    }


    class Impl : AnalyticFacade {

        /**
         * Services are called in registration order. Registering the same adapter twice makes it
         * receive each call twice, and an exception from one service stops delivery to the
         * services after it.
         */
        private val services: MutableList<AnalyticServiceAdapter> = ArrayList()

        override fun register(analyticService: AnalyticServiceAdapter): AnalyticFacade {
            services.add(analyticService)
            return this
        }

        override fun log(event: AnalyticEvent): AnalyticFacade {
            services.forEach { service -> service.send(event) }
            return this
        }

        override fun setUserId(currentUserId: String): AnalyticFacade {
            services.forEach { service -> service.setUserId(currentUserId) }
            return this
        }

        override fun setCustomUserProperty(key: String, value: String): AnalyticFacade {
            services.forEach { service -> service.setCustomUserProperty(key, value) }
            return this
        }
    }
}
