/*
 * Builds random ids and hashtags from Faker for fake data.
 */
package com.obnotra.video.presentation.utils.ext

import com.github.javafaker.Faker

fun Faker.id(): String = internet().uuid()

fun Faker.hashtag(): String = "#${lorem().word()}"
