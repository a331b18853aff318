/*
 * Turns a collection of Maven dependency paths into runtime dependencies. The first existing
 * directory whose last path element is "classes" is zipped in memory into one byte array. Every
 * path that is a regular file is read whole into a named classpath library. The two scans run
 * independently over the same collection, and a directory is never a file, so no path feeds both.
 * The result is wrapped with the isolation info given at construction, which may be null, and I/O
 * failures surface as UncheckedIOException.
 */
package com.dorsadex.studio.launch.mapper;

import com.freedomoss.crowdcontrol.webharvest.classpath.ClasspathLibrary;
import com.freedomoss.crowdcontrol.webharvest.classpath.IsolationInfo;
import com.freedomoss.crowdcontrol.webharvest.classpath.ProjectDependencies;
import com.freedomoss.crowdcontrol.webharvest.classpath.RuntimeDependencies;
import com.dorsadex.studio.bot.model.MavenDependency;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.io.FileUtils;
import org.zeroturnaround.zip.ZipUtil;

class ProjectDependenciesMapper implements DependenciesMapper {

  private static final byte[] EMPTY_BYTES = new byte[0];

  private final IsolationInfo isolationInfo;

  ProjectDependenciesMapper() {
    // Without isolation info the runtime dependencies carry null.
    this(null);
  }

  ProjectDependenciesMapper(IsolationInfo isolationInfo) {
    this.isolationInfo = isolationInfo;
  }

  @Override
  public RuntimeDependencies map(Collection<MavenDependency> dependencies) {
    // With no classes folder, or an empty one, the project gets a zero-length array rather than
    // null.
    byte[] classesData = getClassesFolder(dependencies)
        .map(ProjectDependenciesMapper::zipFolder)
        .orElse(EMPTY_BYTES);

    List<ClasspathLibrary> libraries = getLibsFiles(dependencies)
        .stream()
        .map(ProjectDependenciesMapper::toClasspathLibrary)
        .collect(Collectors.toList());

    return new RuntimeDependencies(new ProjectDependencies(classesData, libraries), isolationInfo);
  }

  private static Optional<Path> getClassesFolder(Collection<MavenDependency> dependencies) {
    return dependencies.stream()
        .map(MavenDependency::getPath)
        .map(pathText -> Paths.get(pathText))
        .filter(path -> path.endsWith("classes") && path.toFile().isDirectory())
        .findFirst();
  }

  private static byte[] zipFolder(Path folder) {
    // An empty folder returns the same empty bytes as an absent one, without packing.
    if (isEmptyFolder(folder)) {
      return EMPTY_BYTES;
    }

    try (ByteArrayOutputStream outputStream = new ByteArrayOutputStream()) {
      ZipUtil.pack(folder.toFile(), outputStream);
      return outputStream.toByteArray();
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  private static boolean isEmptyFolder(Path folder) {
    // The listing stream holds an open directory handle, so it is closed by try-with-resources.
    try (Stream<Path> entries = Files.list(folder)) {
      return !entries.findFirst().isPresent();
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  private static List<File> getLibsFiles(Collection<MavenDependency> dependencies) {
    return dependencies.stream()
        .map(MavenDependency::getPath)
        .map(File::new)
        .filter(File::isFile)
        .collect(Collectors.toList());
  }

  private static ClasspathLibrary toClasspathLibrary(File file) {
    try {
      // Each library file is held fully in memory.
      byte[] data = FileUtils.readFileToByteArray(file);
      return new ClasspathLibrary(file.getName(), data);
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }
}
