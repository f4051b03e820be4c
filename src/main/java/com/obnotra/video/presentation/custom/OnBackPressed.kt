package com.obnotra.video.presentation.custom

/** Интерфейс для фрагматов, которые хотят переопределить поведение при нажатии кнопки назад */
interface OnBackPressed {
    /** Если переопределяем, то этот метод надо обязательно вызывать в Activity на onBackPressed и
     * если он возвращает true, то базовое поведения при нажатии назад не выполняется (не вызывается
     * metod super#OnBackPressed). Иначе надо поступать стандартно */
    fun onBackPressed(): Boolean
}
